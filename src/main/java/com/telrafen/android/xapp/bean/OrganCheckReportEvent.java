/*
 * Has no fields, so an instance carries only its type.
 */
package com.telrafen.android.xapp.bean;

public class OrganCheckReportEvent {
}
