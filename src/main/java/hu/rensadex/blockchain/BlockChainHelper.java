/*
 * Keeps a scoreboard as a list of blocks, each holding one name-and-score transaction plus a
 * previous-hash value. The constructor seeds a genesis block at index 0. addBlock(name, score)
 * links each new block to the last block's hashCode, and verifyHash walks those links. saveToFile
 * writes every non-genesis block into one Base64 line of '|'-separated fields. loadFromFile clears
 * the chain back to genesis and rebuilds blocks with the previous hashes stored in the file, so
 * verifyHash afterwards checks those stored links against the blocks' hashCodes.
 */
package hu.rensadex.blockchain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class BlockChainHelper {
    /**
     * Index 0 is the genesis block; clearing, saving and sorting all start from index 1 so it is
     * never removed or exported.
     */
    private List<Block> blocks = new ArrayList<>();

    /**
     * initialHash becomes the genesis block's previous-hash value, under the name "Genesis" with
     * score -1.
     */
    public BlockChainHelper(int initialHash) {
        addBlock("Genesis", -1, initialHash);
    }

    /**
     * Compares each block's hashCode with the next block's stored previous hash; a chain holding
     * only the genesis block has no pairs and returns true.
     */
    public boolean verifyHash() {
        System.out.println("Hash size: " + blocks.size());
        for (int i = 0; i < blocks.size() - 1; i++) {
            Block current = blocks.get(i);
            Block next = blocks.get(i + 1);
            if (current.hashCode() != next.getPrevHash()) {
                System.out.println("Hash verification failed at i: " + i);
                return false;
            }
            System.out.println(current.hashCode() + " | " + next.getPrevHash());
        }
        return true;
    }

    public void clearEntries() {
        if (this.blocks.size() > 1) {
            // Truncates in place through the subList view, leaving only the genesis block.
            this.blocks.subList(1, this.blocks.size()).clear();
        }
    }

    public void addBlock(String nameEntry, int score) {
        Transaction cur = new Transaction(nameEntry, score);
        // Relies on the list never being empty, which the genesis block added in the constructor
        // guarantees.
        int prevHashCode = blocks.get(blocks.size() - 1).hashCode();
        blocks.add(new Block(prevHashCode, new Transaction[] { cur }));
    }

    /**
     * Takes the previous hash from the caller instead of the last block, so the new link is only
     * as good as the value passed.
     */
    public void addBlock(String nameEntry, int score, int prevHashCode) {
        Transaction cur = new Transaction(nameEntry, score);
        blocks.add(new Block(prevHashCode, new Transaction[] { cur }));
    }

    /**
     * Sorts a separate list, so the chain's own order, which verifyHash depends on, is left
     * untouched; only the first transaction of each block is shown.
     */
    public String toHTMLSorted(int topEntryCount) {
        String value = "<html><ul>";
        List<Block> sortedData = new ArrayList<>();

        // Create a copy of the blocks list and exclude the first element
        for (int i = 1; i < blocks.size(); i++) {
            sortedData.add(blocks.get(i).clone());
        }

        // Sort the list in ascending order
        Collections.sort(sortedData, new BlockComparator());

        // Reverse the list to get descending order
        Collections.reverse(sortedData);

        // Append the top entries as list items
        for (int i = 0; i < Math.min(sortedData.size(), topEntryCount); i++) {
            Transaction cur = sortedData.get(i).getTransactions()[0];
            // '&' is escaped first; escaping it later would turn "&lt;" into "&amp;lt;".
            String source = String.valueOf(cur.getSource()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            value += "<li><b> #" + (i + 1) + "</b>" + source + " - " + cur.getScore() + "</li>";
        }
        value += "</ul></html>";
        return value;
    }

    /**
     * Used by loadFromFile to append blocks with the previous hash read from the file.
     */
    public void addBlock(Transaction[] transactions, int hash) {
        blocks.add(new Block(hash, transactions));
    }

    /**
     * Expects at least four ':'-separated fields: index 1 is the name, escaped as Transaction.toString
     * writes it, and index 3 is the score.
     */
    public Transaction transactionFromString(String data) {
        // "%25" is decoded last, so "%253A" becomes the literal "%3A" instead of ":". A
        // non-numeric score throws NumberFormatException, which loadFromFile catches as an
        // IllegalArgumentException.
        String[] entries = data.split(":");
        return new Transaction(entries[1].replace("%3A", ":").replace("%7C", "|").replace("%25", "%"), Integer.parseInt(entries[3]));
    }

    public boolean saveToFile(String fileName) {
        // This step only reports; if creation fails, writing is still attempted, and FileWriter
        // replaces an existing file's contents.
        try {
            File saveFile = new File(fileName);
            if (saveFile.createNewFile()) {
                System.out.println("File created: " + saveFile.getName());
            } else {
                System.out.println("File already exists, replacing it...");
            }
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
        }
        try (FileWriter writer = new FileWriter(fileName)) {
            // All blocks go into one string, so the file holds a single line, e.g.
            // "123|1|<transaction>|" for one block with previous hash 123.
            String line_entry = "";
            // Write each block's previous hash and its associated transactions to the file
            // 0 is the genesis block, so we don't write that.
            for (int i = 1; i < blocks.size(); i++) {
                int transactionSize = blocks.get(i).getTransactions().length;
                line_entry += Integer.toString(blocks.get(i).getPrevHash()) + "|" + transactionSize + "|";
                for (int j = 0; j < transactionSize; j++) {
                    Transaction cur = blocks.get(i).getTransactions()[j];
                    line_entry += (cur.toString() + "|");
                }

            }
            byte[] bytes = line_entry.getBytes("UTF-8");
            // Base64 keeps line breaks in names from splitting the single saved line.
            String encoded = Base64.getEncoder().encodeToString(bytes);
            writer.write(encoded);
            System.out.println("Successfully wrote to the file.");
        } catch (IOException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns false on a corrupt or unreadable file; a missing file counts as success only if
     * saving the current chain succeeds.
     */
    public boolean loadFromFile(String fileName) {
        try {
            File fileForRead = new File(fileName);
            String cur_line;
            if (!fileForRead.exists()) {
                System.out.println("File does not exist: " + fileForRead.getAbsolutePath() + "! Creating empty save file.");
                // A missing file is created from the current chain, which counts as success once
                // it is written.
                return saveToFile(fileName);
            }
            Scanner myReader = new Scanner(fileForRead);
            // Clearing first makes loaded blocks follow the genesis block; a failure partway
            // leaves the blocks added so far in the chain.
            this.clearEntries();
            while (myReader.hasNextLine()) {
                byte[] decoded = Base64.getDecoder().decode(myReader.nextLine());
                cur_line = new String(decoded, StandardCharsets.UTF_8);
                // split drops trailing empty strings, so a trailing '|' is harmless, and an empty
                // line still yields one field; length 0 occurs only when the line is all
                // separators.
                String[] entries = cur_line.split("\\|");
                int fieldCount = entries.length;
                if (fieldCount == 0) {
                    System.out.println("Invalid/Corrupted scoreboard save file! Skipping...");
                    myReader.close();
                    return false;
                }
                // Each block takes three fields: previous hash, transaction count, transaction
                for (int i = 0; i < (fieldCount/3); i++) {
                    int hash = Integer.parseInt(entries[i*3]);
                    Transaction[] transactionsInLine = new Transaction[1];
                    transactionsInLine[0] = transactionFromString(entries[2 + (i * 3)]);
                    addBlock(transactionsInLine, hash);
                }
            }
            myReader.close();
            return true;
        } catch (FileNotFoundException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            System.out.println("An error occurred.");
            e.printStackTrace();
            return false;
        }
    }
}
