// Stand-in for AutoSize's CustomAdapt: the design size an Activity declares; nothing in the app starts AutoSize's rescaling.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
