package com.dramerio.model.thridpart.popup;

public class SearchTradePopupWindow {
}
