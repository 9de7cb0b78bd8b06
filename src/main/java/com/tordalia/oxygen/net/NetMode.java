/*
 * HTTP methods a request can be sent with: POST or GET.
 */
package com.tordalia.oxygen.net;

public enum NetMode {
    POST, GET
}
