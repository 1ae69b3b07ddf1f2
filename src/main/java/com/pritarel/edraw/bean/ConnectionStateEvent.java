package com.pritarel.edraw.bean;

/**
 * EventBus event for a change of the board connection: state 1 connecting, 2 connected,
 * 3 connect failed, 4 disconnected, with the board's MAC address.
 */
public class ConnectionStateEvent {
    public int state;
    public String address;

    public ConnectionStateEvent(int state, String address) {
        this.state = state;
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }
}
