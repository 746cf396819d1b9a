/*
 * Gives the contract's presenter pause and resume hooks that do nothing, so it holds no state or
 * behaviour of its own.
 */
package app.presenter;

import contract.ExpediteServiceUploadMaterialSucceedContract;

public class EmptyPresenter extends ExpediteServiceUploadMaterialSucceedContract.Presenter {


    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
