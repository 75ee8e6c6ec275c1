package com.dramerio.view.adapter;

public class HTPlayerAudioAdapter {
}
