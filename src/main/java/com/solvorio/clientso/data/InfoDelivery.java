/*
 * Serializable bean holding a delivery phone number and a delivery email as strings; both are null
 * until their setters are called.
 */
package com.solvorio.clientso.data;

import java.io.Serializable;

public class InfoDelivery implements Serializable{
    private String DeliveryPhone;
    private String DeliveryEmail;

    public String getDeliveryEmail() {
        return DeliveryEmail;
    }

    public void setDeliveryEmail(String deliveryEmail) {
        DeliveryEmail = deliveryEmail;
    }

    public String getDeliveryPhone() {
        return DeliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        DeliveryPhone = deliveryPhone;
    }
}
