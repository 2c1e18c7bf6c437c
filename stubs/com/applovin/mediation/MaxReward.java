// Stand-in for the AppLovin SDK: the reward of a rewarded ad.
package com.applovin.mediation;

public class MaxReward {

    private final int amount;

    public MaxReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
