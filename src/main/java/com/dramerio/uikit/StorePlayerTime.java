/*
 * A single shared instance keeps the video time ranges that have been played, as start/end pairs,
 * and merges each new batch of pairs into them. It then intersects audio clips with those ranges
 * to build SeekAudioEntity segments, which callers look up by play time and audio device. Audio
 * clips that arrive before updateVideoCompleteStatus are kept in mAudioVideoItems and processed
 * once it is called; after that, addAudioTime processes them at once. Only addSplicePlayTime is
 * synchronized.
 */
package com.dramerio.uikit;

import android.text.TextUtils;

import com.dramerio.entity.SeekAudioEntity;
import com.dramerio.model.thridpart.http.manager.huiting.entity.AudioVideoEntiry;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class StorePlayerTime {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static StorePlayerTime mInstance;

    /**
     * Flat list in which even indexes hold range starts and the following odd index holds the
     * matching end.
     */
    private ArrayList<Long> mSeekTimeNewList = new ArrayList<Long>();  //用于计算时间
    private ArrayList<SeekAudioEntity> mSeekTimeAudioList = new ArrayList<SeekAudioEntity>();
    /**
     * Audio clips kept until the video is marked complete.
     */
    private List<AudioVideoEntiry.AudioVideoItem> mAudioVideoItems = new ArrayList<AudioVideoEntiry.AudioVideoItem>();
    private boolean mVideoComplete = false;

    private StorePlayerTime() {}

    public static StorePlayerTime getInstance() {

        if (mInstance == null) {
            mInstance = new StorePlayerTime();
        }

        return mInstance;
    }

    public void clearPlayTime() {
        mSeekTimeNewList.clear();
        mSeekTimeAudioList.clear();
        mVideoComplete = false;
        mAudioVideoItems.clear();
    }

    /**
     * Drops only the built audio segments and keeps the ranges and the kept clips.
     */
    public void clearAudioTime() {
        mSeekTimeAudioList.clear();
    }

    public void initData() {
        mSeekTimeNewList.clear();
        mSeekTimeAudioList.clear();
        mSeekTimeAudioList.clear();
        mVideoComplete = false;
        mAudioVideoItems.clear();
    }

    public ArrayList<SeekAudioEntity> getSeekTimeAudioList() {
        // The live list is returned, so a caller that changes it changes this object's state.
        return mSeekTimeAudioList;
    }

    private synchronized void addSplicePlayTime(ArrayList<Long> mTempList) {
        // A null list, or one with fewer than two values, leaves the stored ranges unchanged; a
        // trailing unpaired value is never read.
        if (mTempList != null && mTempList.size()  > 1) {
            ArrayList<Long> mResultList = new ArrayList<Long>();
            long aS=0,aE=0,rS=0,rE=0,nS=0,nE=0;
            int mTempIndex = 1;
            // The loop walks the stored pairs in order and carries the last written result range
            // in rS/rE. New pairs are read by mTempIndex, which does not restart for each stored
            // pair. E.g. stored [10,20] merged with new [5,12,30,40]: 5–12 overlaps and widens the
            // range to 5–20, 30–40 stops the inner loop, 5,20 is written, and 30,40 is appended by
            // the leftover loop, giving [5,20,30,40].
            for (int i=1;i<mSeekTimeNewList.size();i=i+2){
                aS = mSeekTimeNewList.get(i-1);
                aE = mSeekTimeNewList.get(i);
                boolean isCross = false;
                // On the first stored pair rS and rE are both still 0, so there is no earlier
                // result range to compare with.
                if (rS != rE || rE != 0) {//有新的数据 或者  基础数据有不一致的情况
                    // aS 不在 (rS,rE) 内时，判断 rS 是否落在 (aS,aE) 内
                    if (!isInCenter(aS,rS,rE)){
                        if (isInCenter(rS,aS,aE)) {
                            rS = aS;
                            isCross = true;
                        }
                    } else {
                        isCross = true;
                    }
                    // aE 不在 (rS,rE) 内时，判断 rE 是否落在 (aS,aE) 内
                    if (!isInCenter(aE,rS,rE)) {
                        if (isInCenter(rE,aS,aE)) {
                            rE = aE;
                            isCross = true;
                        }
                    } else {
                        isCross = true;
                    }

                    // When the stored pair overlaps or touches the last written range, that
                    // range's two values are removed so the joined range can be written once in
                    // its place.
                    if (isCross) {//有交叉 移除上次数据
                        mResultList.remove(mResultList.size() - 1);
                        mResultList.remove(mResultList.size() - 1);
                        aS = rS;
                    } else {
                        // With no overlap, the stored pair starts a fresh range ending at aE, and
                        // rS is reset from aS at the bottom.
                        rE = aE;
                    }
                } else {
                    rE = aE;
                }
                // 新数据的下标跨外层循环持续推进
                for (;mTempIndex < mTempList.size();mTempIndex = mTempIndex + 2) {
                    nS  = mTempList.get(mTempIndex-1);
                    nE = mTempList.get(mTempIndex);
                    // 整段在aS之前 直接添加
                    if (isLower(nS,nE,aS,rE)) {
                        mResultList.add(nS);
                        mResultList.add(nE);
                    } else {
                        // An overlapping new pair extends the current range at either end.
                        if (!isInCenter(nS,aS,rE)) {
                            if (isInCenter(aS,nS,nE)) {
                                aS = nS;
                            }
                        }
                        if (!isInCenter(nE,aS,rE)) {
                            if (isInCenter(rE,nS,nE)) {
                                rE = nE;
                            }
                        }
                        //合并后的时间段在新数据之前 结束本轮
                        if (isLower(aS,rE,nS,nE)){
                            break;
                        }
                    }
                }
                rS = aS;
                mResultList.add(rS);
                mResultList.add(rE);
            }
            //如果到最后 还有依然还余数据
            for (int j = mTempIndex;j < mTempList.size();j = j + 2) {
                nS  = mTempList.get(j-1);
                nE = mTempList.get(j);
                mResultList.add(nS);
                mResultList.add(nE);
            }
            mSeekTimeNewList.clear();
            mSeekTimeNewList.addAll(mResultList);
        }
    }

    public void addPlayTime(ArrayList<Long> mTempList) {
        // With no stored ranges, the batch is copied in as is, without merging.
        if (mSeekTimeNewList.isEmpty()) {
            mSeekTimeNewList.addAll(mTempList);
        } else {
            addSplicePlayTime(mTempList);
        }
    }

    public boolean updateVideoCompleteStatus() {
        mVideoComplete = true;
        // Returns true only when kept clips existed and were turned into segments; the kept clips
        // are not cleared.
        if (mAudioVideoItems.size() > 0) {
            dealAudioTimeData(mAudioVideoItems);
            return true;
        }
        return false;
    }

    //处理  音频时间
    public boolean addAudioTime(List<AudioVideoEntiry.AudioVideoItem> data) {
        // The old segments are cleared even when the new clips are only kept, and kept clips pile
        // up over repeated calls.
        mSeekTimeAudioList.clear();
        if (mVideoComplete) {
            dealAudioTimeData(data);
            return true;
        } else {
            mAudioVideoItems.addAll(data);
            return false;
        }
    }

    private void dealAudioTimeData(List<AudioVideoEntiry.AudioVideoItem> data) {
        mSeekTimeAudioList.clear();
        //视频 时间
        long aS = 0;
        long aE = 0;
        //音频 时间
        long vS = 0;
        long vE = 0;
        if (mSeekTimeNewList != null && mSeekTimeNewList.size() > 1) {
            for (AudioVideoEntiry.AudioVideoItem seekAudioItem : data) {
                // vS is start_time minus its date-only part as DateUtils converts them, so it is
                // measured within the day. vE adds the duration, parsed from a string and
                // multiplied by 1000; a non-numeric duration throws NumberFormatException.
                vS = DateUtils.getInstance().convertoDate(seekAudioItem.start_time) - DateUtils.getInstance().convertoDateYMD(seekAudioItem.start_time);
                vE = vS + Long.parseLong(seekAudioItem.duration) * 1000;
                for (int i=1;i<mSeekTimeNewList.size();i=i+2){
                    aS = mSeekTimeNewList.get(i - 1);
                    aE = mSeekTimeNewList.get(i);
                    // The four cases are clip over the range start, clip inside the range, clip
                    // over the range end, and range inside the clip; the first match wins. E.g.
                    // range [100,200] with clip [150,250] matches only the third case and gives
                    // [150,200]. A clip can yield one segment for each range it meets.
                    if (isInCenter(aS, vS, vE) && isInCenter(vE, aS, aE)) {
                        addAudioTime(aS,vE,vS,seekAudioItem);
                    } else if (isInCenter(vS, aS, aE) && isInCenter(vE, aS, aE)) {
                        addAudioTime(vS,vE,vS,seekAudioItem);
                    } else if (isInCenter(vS, aS, aE) && isInCenter(aE,vS,vE)) {
                        addAudioTime(vS,aE,vS,seekAudioItem);
                    } else if (isInCenter(aS, vS, vE) && isInCenter(aE,vS,vE)) {
                        addAudioTime(aS,aE,vS,seekAudioItem);
                    }
                }
            }
        }
    }

    private void addAudioTime(long startTime,long endTime,long originalStartTime,AudioVideoEntiry.AudioVideoItem audioVideoItem) {
        SeekAudioEntity audioEntity = new SeekAudioEntity();
        audioEntity.audio_StartTime = startTime;
        audioEntity.audio_EndTime = endTime;
        audioEntity.url = audioVideoItem.url;
        // originalStartTime keeps the clip's own start even when the segment is trimmed to a
        // range.
        audioEntity.originalStartTime = originalStartTime;
        audioEntity.start_time = audioVideoItem.start_time;
        audioEntity.duration = audioVideoItem.duration;
        audioEntity.alias = audioVideoItem.alias;
        audioEntity.store_name = audioVideoItem.store_name;
        audioEntity.audio_device_sn = audioVideoItem.audio_device_sn;
        mSeekTimeAudioList.add(audioEntity);
    }

    public SeekAudioEntity getTargetAudioData(long currentPlayTime,String audioDeviceSn) {
        SeekAudioEntity audioEntity = null;
        if (mSeekTimeAudioList.size() > 0) {
            for (int i=0;i<mSeekTimeAudioList.size();i++) {
                if (isInCenter(currentPlayTime,mSeekTimeAudioList.get(i).audio_StartTime,mSeekTimeAudioList.get(i).audio_EndTime)) {
                    // The first containing segment in list order is the fallback. This second if
                    // is separate, not an else, so a segment whose device matches replaces it and
                    // ends the scan.
                    if (audioEntity == null) {
                        audioEntity = mSeekTimeAudioList.get(i);
                    } if (!TextUtils.isEmpty(audioDeviceSn)) {
                        if (audioDeviceSn.equals(mSeekTimeAudioList.get(i).audio_device_sn)) {
                            audioEntity = mSeekTimeAudioList.get(i);
                            break;
                        }
                    }
                }
            }
        }
        return audioEntity;
    }

    /**
     * 取position时间之后的下一段音频数据：
     * 播放器设备的数据若包含position，或开始时间不晚于第一段数据，则取播放器设备的数据，否则取第一段数据
     */
    public SeekAudioEntity getNextAudioData(long postionTime,String playerAudioDeviceSn) {
        SeekAudioEntity audioEntity = null;
        if (mSeekTimeAudioList.size() > 0) {
            SeekAudioEntity firstEntity = null;
            for (int i=0;i<mSeekTimeAudioList.size();i++) {
                // Segments ending at or after the position qualify; firstEntity is the first of
                // them in list order.
                if (mSeekTimeAudioList.get(i).audio_EndTime >= postionTime ) {
                    if (firstEntity == null) {
                        firstEntity = mSeekTimeAudioList.get(i);
                    }
                    if (!TextUtils.isEmpty(playerAudioDeviceSn)) {
                        if (playerAudioDeviceSn.equals(mSeekTimeAudioList.get(i).audio_device_sn)) {
                            audioEntity = mSeekTimeAudioList.get(i);
                            break;
                        }
                    }
                }
            }

            // A device match is set only after firstEntity, so firstEntity cannot be null when
            // audioEntity is not; null comes back only when no segment qualifies.
            if (audioEntity != null && audioEntity != firstEntity
                    && (isInCenter(postionTime,audioEntity.audio_StartTime,audioEntity.audio_EndTime)
                    || audioEntity.audio_StartTime <= firstEntity.audio_StartTime)) {
                return audioEntity;
            }
            return firstEntity;
        }
        return audioEntity;
    }

    public ArrayList<SeekAudioEntity> getAtTimeAudioData(long currentPlayTime) {
        ArrayList<SeekAudioEntity> mBestList = new ArrayList<SeekAudioEntity>();
        if (mSeekTimeAudioList.size() > 0) {
            for (int i=0;i<mSeekTimeAudioList.size();i++) {
                // All segments that contain the time, bounds included, are returned in list order;
                // the list is empty if none do.
                if (isInCenter(currentPlayTime,mSeekTimeAudioList.get(i).audio_StartTime,mSeekTimeAudioList.get(i).audio_EndTime)) {
                    mBestList.add(mSeekTimeAudioList.get(i));
                }
            }
        }
        return mBestList;
    }

    /**
     * 判断中间数 是否介于最大最小数之间
     * @param num 中间数
     * @param min 最小
     * @param max 最大
     * @return 是否介于之间（含边界）
     */
    private boolean isInCenter(long num,long min,long max) {
        return num >= min && num <= max;
    }

    /**
     * Both pairs must run forward, and a must end strictly before b starts, so pairs that share an
     * endpoint are not lower and count as overlapping.
     */
    private boolean isLower(long aStart,long aEnd,long bStart,long bEnd) {
        return aStart <= aEnd && bStart <= bEnd && aEnd < bStart;
    }

}
