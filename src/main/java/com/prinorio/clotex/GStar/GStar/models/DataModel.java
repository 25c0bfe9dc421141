/*
 * A plain holder for the fields of one API answer, filled through setters and read through getters
 * by the screens. Every field is a string except the success flag. Country and success have
 * setters but no getters, so they are written but never read through this class. Fields that are
 * never set stay null, and success stays false.
 */
package com.prinorio.clotex.GStar.GStar.models;

/*
 * One answer of the API, as BaseAppCompatActivity.getValueForData reads it.*/
public class DataModel {
    private String styleCOde;
    private String styleName;
    private String colorName;
    private String fabic_name;
    private String size;
    private String factoryName;
    /**
     * The times-scanned count is kept as text rather than a number, so any reader that needs a
     * number has to parse it.
     */
    private String NO_OF_SCANNED;
    private String url;
    private String errorMsg;
    private String status;
    private String record_id;
    /**
     * WriteOffActivity shows this message when it is non-empty and falls back to errorMsg
     * otherwise.
     */
    private String msg;
    private String country;
    /**
     * Because this is a primitive, an answer that never sets it leaves it false rather than null.
     */
    private boolean success;

    public String getStyleCOde() {
        return styleCOde;
    }

    public void setStyleCOde(String styleCOde) {
        this.styleCOde = styleCOde;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getFabic_name() {
        return fabic_name;
    }

    public void setFabic_name(String fabic_name) {
        this.fabic_name = fabic_name;
    }

    /*
     * The fabric is the garment's fabric code: the same value as getFabic_name().*/
    public String getFabricCode() {
        return fabic_name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getNO_OF_SCANNED() {
        return NO_OF_SCANNED;
    }

    public void setNO_OF_SCANNED(String NO_OF_SCANNED) {
        this.NO_OF_SCANNED = NO_OF_SCANNED;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
