package com.cyvonor.pelmenex.mode;

import com.cyvonor.pelmenex.mode.BaseMode;

/**
 * Form body of a report upload: data is the JSON list of ReportData.
 */
public class ReportDatas extends BaseMode {

    /**
     * The whole list travels as a single form value holding a JSON array text.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
