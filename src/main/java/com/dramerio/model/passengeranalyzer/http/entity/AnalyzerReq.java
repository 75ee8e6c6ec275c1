package com.dramerio.model.passengeranalyzer.http.entity;

/** Request state of the comparison page. */
public class AnalyzerReq {
}
