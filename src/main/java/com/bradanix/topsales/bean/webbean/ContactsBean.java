package com.bradanix.topsales.bean.webbean;

import com.bradanix.topsales.bean.UserDto;

/**
 * A phone contact. Its pinyin, first letter and order are UserDto's, taken from the name.
 */
public class ContactsBean extends UserDto {
    private String customerName;
    private String customerPhone;
    private boolean select;

    public ContactsBean(String customerName, String customerPhone) {
        super(customerName);
        this.customerName = customerName;
        this.customerPhone = customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
