// Stand-in for the Facebook SDK's GraphResponse: handed to GraphRequest callbacks, carries nothing.
package com.facebook;

/**
 * The answer object is passed separately to the callback; this only fills the parameter.
 */
public class GraphResponse {
}
