package com.telrafen.android.xapp.network.bean;

/**
 * One service row of an order: its number, appointment date, state (3 written off) and the serial
 * number that writes it off. isCommit marks a row whose date is chosen on the scheduling screen.
 */
public class ScheduleWriteOff {

    public long orderId;
    public int sort;
    public String appointmentDate;
    public int status;
    public String serialNumber;
    public boolean isCommit;
}
