/*
 * Takes a response and returns the response to go on with, possibly replaced.
 */
package com.sydatix.www.http;

public interface IFtResponseFilter {
    FtResponse dealWithResponse(FtResponse response);
}
