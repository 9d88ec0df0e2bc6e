/*
 * Takes a request and returns the request to go on with, possibly replaced.
 */
package com.sydatix.www.http;

public interface IFtRequestFilter {
    FtRequest dealWithRequest(FtRequest request);
}
