package com.dramerio.view.activity;

public class PlayerFourActivity {
}
