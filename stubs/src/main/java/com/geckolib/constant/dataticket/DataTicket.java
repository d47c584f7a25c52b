// Stand-in for the animation library's data ticket: a typed key into a render state's data.
package com.geckolib.constant.dataticket;

public record DataTicket<D>(String id, Class<? extends D> objectType) {
}
