/*
 * Casts each item to BaseResT, lets the view model's mapResult post any failure code, and returns
 * the same object unchanged.
 */
package app.request;

import com.calvator.car.base.javabean.BaseResT;

import io.reactivex.functions.Function;

public final class ResultPassthroughMapper implements Function {

    public final BaseRequestViewModel viewModel;

    public ResultPassthroughMapper(BaseRequestViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object obj) {
        BaseResT result = (BaseResT) obj;
        this.viewModel.mapResult(result);
        return result;
    }

}
