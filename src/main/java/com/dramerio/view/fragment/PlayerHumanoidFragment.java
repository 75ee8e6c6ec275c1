package com.dramerio.view.fragment;

public class PlayerHumanoidFragment {
}
