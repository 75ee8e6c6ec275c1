package com.dramerio.view.view.popup;

public class PlayerCallManagerPopupWindow {
}
