package com.hikvision.park.common.base;

/**
 * A fragment that gets the first chance at back presses. On start it registers itself with a host
 * activity that implements {@link BackHandlerInterface}.
 */
public abstract class BackHandledFragment extends BaseFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * 处理返回事件
     *
     * @return 处理 return true;
     */
    @Override
    public abstract boolean onBackPressed();
}
