package com.dramerio.view.fragment;

public class ShopDetailFragment {
}
