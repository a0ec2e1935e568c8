package com.selnerel.platform.feeder.activity.F01.adapter;

/**
 * 列表适配器基类，同 ui.pet.utils.BaseRecyclerAdapter（行布局、CommonHolder、点击回调、setNewData）
 */
public abstract class BaseRecyclerAdapter<T> extends com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter<T> {
}
