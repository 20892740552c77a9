/*
 * Stores one text message as six private strings reached only through getter and setter pairs.
 * Several accessor names differ from their fields: Address maps to sms_number, Time to sms_date
 * and FolderName to incoming_outgoing. No value is checked or converted, and a getter returns null
 * until its setter has been called.
 */
package com.example.ms.irctc.model;

public class Sms {

    private String _id;

    private String sms_number;

    private String _msg;

    private String _readState;

    private String sms_date;

    private String incoming_outgoing;

    public String getId() {
        return _id;
    }

    public String getAddress() {
        return sms_number;
    }

    public String getMsg() {
        return _msg;
    }

    public String getReadState() {
        return _readState;
    }

    public String getTime() {
        return sms_date;
    }

    public String getFolderName() {
        return incoming_outgoing;
    }

    public void setId(String id) {
        _id = id;
    }

    public void setAddress(String address) {
        sms_number = address;
    }

    public void setMsg(String msg) {
        _msg = msg;
    }

    public void setReadState(String readState) {
        _readState = readState;
    }

    public void setTime(String time) {
        sms_date = time;
    }

    public void setFolderName(String folderName) {
        incoming_outgoing = folderName;
    }
}
