/*
 * Wraps the fragment's showReward as a one-argument function for the quota check. Invoking it
 * casts the argument to a Function0 callback, calls showReward on the fragment stored as receiver
 * and returns Unit.
 */
package app.ordering;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ShowRewardRef extends FunctionReferenceImpl implements Function1 {
    public ShowRewardRef(Object receiver) {
        super(1, receiver, OrderingSplitFragment.class, "showReward", "showReward(Lkotlin/jvm/functions/Function0;)V", 0);
    }

    @Override
    public Object invoke(Object obj) {
        showReward((Function0) obj);
        return Unit.INSTANCE;
    }

    public final void showReward(Function0<Unit> p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        ((OrderingSplitFragment) this.receiver).showReward(p0);
    }
}
