package hu.rensadex.blockchain;

import java.util.Comparator;

/**
 * Orders blocks by their first transaction's score, lowest first.
 */
public class BlockComparator implements Comparator<Block> {
    @Override
    public int compare(Block a, Block b) {
        return Integer.compare(a.getTransactions()[0].getScore(), b.getTransactions()[0].getScore());
    }
}
