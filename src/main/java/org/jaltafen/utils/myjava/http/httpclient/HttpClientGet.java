/*
 * Declares an empty public class with no fields or methods.
 */
package org.jaltafen.utils.myjava.http.httpclient;

public class HttpClientGet {
}
