package com.dramerio.view.fragment;

public class PlayerPTZFragment {
}
