// Stand-in for DisplayShops' xzot1k.plugins.ds.api.objects.Shop: a player's shop and the money stored in it.
package xzot1k.plugins.ds.api.objects;

import java.util.UUID;

public class Shop {
    private final UUID ownerUniqueId;
    private double storedBalance;

    public Shop(UUID ownerUniqueId, double storedBalance) {
        this.ownerUniqueId = ownerUniqueId;
        this.storedBalance = storedBalance;
    }

    public double getStoredBalance() {
        return storedBalance;
    }

    public void setStoredBalance(double storedBalance) {
        this.storedBalance = storedBalance;
    }
}
