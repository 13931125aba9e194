/*
 * Lets a host receive the currently selected back-handling fragment.
 */
package com.hikvision.park.common.base;

public interface BackHandlerInterface {

    public void setSelectedFragment(BackHandledFragment selectedFragment);

}
