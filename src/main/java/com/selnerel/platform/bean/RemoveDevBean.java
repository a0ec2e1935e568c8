/*
 * Wraps one RemoveData payload carrying the remove_device string. RemoveData is a non-static inner
 * class, so constructing it directly needs an enclosing instance, as in bean.new RemoveData().
 */
package com.selnerel.platform.bean;

public class RemoveDevBean {
    private RemoveData data;

    public RemoveData getData() {
        return data;
    }

    public void setData(RemoveData data) {
        this.data = data;
    }

    public class RemoveData{
        private String remove_device;//腕表身分证

        public String getRemove_device() {
            return remove_device;
        }

        public void setRemove_device(String remove_device) {
            this.remove_device = remove_device;
        }
    }
}
