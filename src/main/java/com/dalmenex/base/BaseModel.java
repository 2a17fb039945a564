/*
 * Gives every model the shared ServiceManager proxy, fetched from XApi when the model is built, so
 * XApi.init must have run first.
 */
package com.dalmenex.base;

import com.dalmenex.http.ServiceManager;
import com.dalmenex.http.XApi;

public class BaseModel {
    protected ServiceManager mServiceManager = XApi.get(ServiceManager.class);
}
