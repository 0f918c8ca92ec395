package hu.rensadex.blockchain;

/**
 * A link of the chain: the previous block's hash and its transactions.
 */
public class Block {
    private int prevHash;
    private Transaction[] transactions;

    public Block(int prevHash, Transaction[] transactions) {
        this.prevHash = prevHash;
        this.transactions = transactions;
    }

    public int getPrevHash() {
        return prevHash;
    }

    public Transaction[] getTransactions() {
        return transactions;
    }

    @Override
    public Block clone() {
        return new Block(prevHash, transactions.clone());
    }

    /**
     * Built from the previous hash and the transactions' text only, so it is the same in every run
     * and changes with any entry.
     */
    @Override
    public int hashCode() {
        int hash = prevHash;
        for (Transaction transaction : transactions) {
            hash = 31 * hash + transaction.toString().hashCode();
        }
        return hash;
    }
}
