/*
 * Field names match the JSON keys exactly, capitals included, for Gson's default mapping.
 */
package com.example.printnewlabel;

// The stock service's answer to translateCell, as Gson fills it
public class TranslateCellResult {
    public boolean Error;
    public String ErrorDesc;
    public String NewBarcode;
    public String Title;
}
