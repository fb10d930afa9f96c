// Stand-in for Vault's net.milkbowl.vault.economy.EconomyResponse: the outcome of a deposit or a withdrawal.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    /** The amount asked to move. */
    public final double amount;
    /** The balance after the transaction. */
    public final double balance;
    public final String errorMessage;

    public EconomyResponse(double amount, double balance, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.errorMessage = errorMessage;
    }
}
