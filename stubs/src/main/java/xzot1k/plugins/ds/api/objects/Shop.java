// Stand-in for DisplayShops' xzot1k.plugins.ds.api.objects.Shop: a player's shop and the money stored in it.
package xzot1k.plugins.ds.api.objects;

public class Shop {
    private double storedBalance;

    public Shop(double storedBalance) {
        this.storedBalance = storedBalance;
    }

    public double getStoredBalance() {
        return storedBalance;
    }

    public void setStoredBalance(double storedBalance) {
        this.storedBalance = storedBalance;
    }
}
