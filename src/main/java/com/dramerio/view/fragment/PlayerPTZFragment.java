/*
 * Runs the PTZ panel against the hosting StorePlayerActivity and PresetManager. The direction pad
 * passes direction codes to the activity, and stop and back also go to the activity. The speed
 * seekbar stores its value in shared preferences, which getBcStep reads back wherever a speed is
 * needed. The preset grid is loaded on creation and reloaded after an add; a successful call marks
 * one list entry as checked.
 */
package com.dramerio.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;
import com.dramerio.model.thridpart.http.manager.device.PresetManager;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.adapter.PlayerPresetAdapter;
import com.dramerio.view.view.CloudControlView;

import java.util.ArrayList;

/**
 * The PTZ panel: the direction pad (a direction starts a move, the same direction again or the
 * centre stops it), the move speed, and the channel's presets (the first tile adds one, a tap
 * calls one). controller names another user who is moving the camera.
 */
public class PlayerPTZFragment extends BaseFragment {
    /**
     * Preferences key for the stored speed. getBcStep and the seekbar listener both use it, so
     * they always read and write the same value.
     */
    private static final String KEY_STEP = "player_ptz_step";
    /**
     * Public so code outside the fragment can reach the controller text view.
     */
    public TextView controller;
    private StorePlayerActivity mPlayer;
    private PlayerPresetAdapter mPresetAdapter;
    private EditText mPresetName;

    /** The PTZ speed the user set, 1 to 8 (4 before any is set). */
    public static int getBcStep(Context context) {
        // 4 is the default passed for when nothing is stored yet. The cast relies on an Integer
        // having been stored, which is what the seekbar listener writes.
        return (Integer) SharedPreferencesUtils.getData(context, KEY_STEP, 4);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_v3_fragment_ptz;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        mPlayer = (StorePlayerActivity) act;
        controller = v.findViewById(R.id.player_v3_ptz_controller);
        CloudControlView pad = v.findViewById(R.id.player_v3_ptz_pad);
        pad.setListener(new CloudControlView.CloudControlListener() {
            @Override
            public void onLeft() {
                // The pad's directions map to codes 0 left, 1 right, 2 top and 3 bottom, passed to
                // queryHttpPTZPermission.
                mPlayer.queryHttpPTZPermission(0);
            }

            @Override
            public void onRight() {
                mPlayer.queryHttpPTZPermission(1);
            }

            @Override
            public void onTop() {
                mPlayer.queryHttpPTZPermission(2);
            }

            @Override
            public void onButtom() {
                mPlayer.queryHttpPTZPermission(3);
            }

            @Override
            public void onStop() {
                mPlayer.requestPTZStop();
            }

            @Override
            public void onBack() {
                // Back from the pad returns to the default panel, the same as the back button
                // below.
                mPlayer.changeActionFragment(FragmentType.Player_Default);
            }
        });
        SeekBar step = v.findViewById(R.id.player_v3_ptz_step);
        // Progress is zero-based and the speed one-based: speed 4 shows as progress 3, and
        // progress p is saved as p + 1. For the 1 to 8 range, progress runs from 0 to 7.
        step.setProgress(getBcStep(act) - 1);
        step.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every change during a drag, not only on release. The listener is
                // attached after setProgress, so the initial seeding writes nothing.
                SharedPreferencesUtils.saveData(act, KEY_STEP, progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        v.findViewById(R.id.player_v3_ptz_back).setOnClickListener(view -> mPlayer.changeActionFragment(FragmentType.Player_Default));
        mPresetName = v.findViewById(R.id.player_v3_ptz_preset_name);
        GridView presets = v.findViewById(R.id.player_v3_ptz_presets);
        mPresetAdapter = new PlayerPresetAdapter(act);
        presets.setAdapter(mPresetAdapter);
        // Tile 0 is the add tile, which reads the name field. Every other tile calls a preset.
        presets.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                addPreset();
            } else {
                callPreset(position);
            }
        });
        requestPresets();
    }

    private void requestPresets() {
        PresetManager.getInstance().requestPresetList(mPlayer.deviceAutoID, mPlayer.channelID, new BaseIF<PresetEntity>() {
            @Override
            public void onSuccess(PresetEntity response) {
                // A missing data list is passed as an empty one, so the adapter never receives
                // null.
                mPresetAdapter.updateList(response.data == null ? new ArrayList<>() : response.data, true);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                // On failure the grid is reset to no presets instead of keeping the old ones.
                mPresetAdapter.updateList(new ArrayList<>(), true);
            }
        });
    }

    private void addPreset() {
        String name = mPresetName.getText().toString().trim();
        // The name is trimmed first. A blank name is refused locally with a toast, and no request
        // is sent.
        if (name.isEmpty()) {
            Toast.makeText(act, R.string.player_preset_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        PresetManager.getInstance().requestPresetAdd(mPlayer.deviceAutoID, mPlayer.channelID, name, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // Clears the field and reloads the whole list from the server so the new preset
                // appears.
                mPresetName.setText("");
                requestPresets();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                Toast.makeText(act, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** position is the tile's: the add tile is 0, so preset i of the list is tile i + 1. */
    private void callPreset(final int position) {
        // Tile positions are one past the preset indices, so tile 3 calls preset index 2.
        PresetManager.getInstance().requestPresetCall(mPlayer.deviceAutoID, mPlayer.channelID, position - 1, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // After a successful call, exactly the entry whose list index equals the tapped
                // tile's position is checked, and all other entries are unchecked.
                for (int i = 0; i < mPresetAdapter.mList.size(); i++) {
                    mPresetAdapter.mList.get(i).isChecked = i == position;
                }
                mPresetAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                // A failed call leaves the checked marks as they were and only shows the server's
                // message.
                Toast.makeText(act, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
