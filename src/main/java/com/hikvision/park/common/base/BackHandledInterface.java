package com.hikvision.park.common.base;

/**
 * This interface is meant to be implemented by containing activities of
 * {@link BackHandledFragment}. This interface is used to let the container
 * activity know which BackHandledFragment is currently selected.
 *
 */
public interface BackHandledInterface {
    /**
     * Receives the BackHandledFragment that is now selected in the container.
     */
    public void setSelectedFragment(BackHandledFragment selectedFragment);
}
