// Stand-in for the ring SDK's user profile bean (com.crrepa.ble is not served).
package com.crrepa.ble.conn.bean;

public class CRPUserInfo {
    private final int height;
    private final int weight;
    private final int sex;
    private final int age;
    private final int stride;

    public CRPUserInfo(int height, int weight, int sex, int age, int stride) {
        this.height = height;
        this.weight = weight;
        this.sex = sex;
        this.age = age;
        this.stride = stride;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getStride() {
        return stride;
    }
}
