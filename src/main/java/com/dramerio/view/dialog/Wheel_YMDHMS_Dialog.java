package com.dramerio.view.dialog;

public class Wheel_YMDHMS_Dialog {
}
