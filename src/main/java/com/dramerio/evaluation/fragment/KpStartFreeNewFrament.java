package com.dramerio.evaluation.fragment;

public class KpStartFreeNewFrament {
}
