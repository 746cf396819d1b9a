/*
 * Implements the contract's presenter with empty pause and resume hooks and no other logic.
 */
package app.presenter;

import contract.FailureVoucherContract;

public class PlaceholderPresenter extends FailureVoucherContract.Presenter {


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
