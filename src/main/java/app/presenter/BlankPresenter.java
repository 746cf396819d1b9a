/*
 * Supplies empty init and release hooks for the blank contract's presenter.
 */
package app.presenter;

import contract.BlankContract;

public class BlankPresenter extends BlankContract.Presenter {

	@Override
	public void init() {

	}

	@Override
	public void release() {

	}

}
