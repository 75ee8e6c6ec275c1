package com.dramerio.view.fragment;

/** The control panel shown under the player. */
public enum FragmentType {
    Player_Default,
    PlayerHumanoid_Control,
    PlayerPosOverlay_Control,
    PlayerAppraisals_Control,
    PlayerScanOverlay,
    PlayerPTZ_PTZ,
    PlayerPTZ_Multimedia
}
