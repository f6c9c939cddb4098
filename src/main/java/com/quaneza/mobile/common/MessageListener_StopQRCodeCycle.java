package com.quaneza.mobile.common;

/**
 * The type of the listener that stops the QR code cycle. The QR code screen is not part of this
 * app, so nothing sets one.
 */
public interface MessageListener_StopQRCodeCycle {
}
