package com.cyrenix.app.viewmodels.helpers.practitioner;

/**
 * Holds a regimen, a delegate and nine flags, so the copy can run later, for example when posted
 * to another thread.
 */
public final class DosageRegimenCopyFromRunnable implements Runnable {
    public final DosageRegimen regimen;
    public final DosageRegimen.Delegate delegate;
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final boolean flag4;
    public final boolean flag5;
    public final boolean flag6;
    public final boolean flag7;
    public final boolean flag8;
    public final boolean flag9;

    public DosageRegimenCopyFromRunnable(DosageRegimen regimen, DosageRegimen.Delegate delegate, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8, boolean flag9) {
        this.regimen = regimen;
        this.delegate = delegate;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
        this.flag7 = flag7;
        this.flag8 = flag8;
        this.flag9 = flag9;
    }

    @Override
    public final void run() {
        // The flags are passed in constructor order. Swapping two still compiles, so the order
        // must match the target method's parameters.
        this.regimen._lambda$copyFrom$0$DosageRegimen(this.delegate, this.flag1, this.flag2, this.flag3, this.flag4, this.flag5, this.flag6, this.flag7, this.flag8, this.flag9);
    }
}
