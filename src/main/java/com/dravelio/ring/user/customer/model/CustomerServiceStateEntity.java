package com.dravelio.ring.user.customer.model;

/**
 * The customer-service server's answer: status 0 means the state holds the unread count.
 */
public class CustomerServiceStateEntity {
    private int status;
    private State state;

    public int getStatus() {
        return status;
    }

    public State getState() {
        return state;
    }

    public static class State {
        private int num;

        public int getNum() {
            return num;
        }
    }
}
