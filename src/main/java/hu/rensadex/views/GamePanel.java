package hu.rensadex.views;

import hu.rensadex.ConfigParser;
import hu.rensadex.LangParser;
import hu.rensadex.exceptions.InvalidDistanceException;
import hu.rensadex.exceptions.InvalidGoalPositionException;
import hu.rensadex.helpers.FlatMapCoordinate;
import hu.rensadex.helpers.FlatMapParser;
import hu.rensadex.helpers.GPSCoordinate;
import hu.rensadex.helpers.GPSReader;
import hu.rensadex.simulators.MouseEventSimulator;
import hu.rensadex.widgets.BackButton;
import hu.rensadex.widgets.FancyButton;
import hu.rensadex.widgets.GradientPanel;
import hu.rensadex.widgets.GuessMap;
import hu.rensadex.widgets.ScrollableImage;
import hu.rensadex.widgets.ScrollableImageFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom2.Element;

/**
 * Panel responsible for the gameplay
 */
public class GamePanel extends GradientPanel implements ViewInterface, ActionListener
{
    private BackButton backBtn;
    private GuessMap map;
    JLabel guessLabel;
    JLabel pointsLabel;
    JLabel roundLabel;

    private JButton nextGameBtn;

    private FlatMapParser flatMapParser = new FlatMapParser();

    private String imgName = "1.jpg"; // image of the current round
    private JPanel imageAndMapPanel;

    private int totalPoints = 0;
    /**
     * -1 marks that no round has been played yet, so nextRound does not score the very first call.
     */
    private int currentRound = -1;
    public final static int MAX_ROUNDS = 5;
    private List<Element> currentEntries = new ArrayList<>();

    private ScrollableImageFrame imageLabel = null;
    private double mDist = 0;

    public final static double MAX_DISTANCE_WHERE_POINTS_COUNT = 100.0;

    private MainWindow mainEndWindow;

    /**
     * Starts a game round.
     * Sets the round count to 0 and points to 0. Loads 5 random entries from the pool and calls nextround
     * @throws InvalidGoalPositionException Not thrown in this method, but nextRound needs to be able to throw it
     */
    public void startRound() throws InvalidGoalPositionException
    {
        // Resetting to -1 makes nextRound(0) skip scoring and move to round index 0.
        currentRound = -1;
        totalPoints = 0;
        currentEntries = flatMapParser.getShuffledLocations(MAX_ROUNDS);
        nextRound(0);
    }

    /**
     * Calculates the points recieved in a round when the player missed
     * @param missedDistance How far the player was from the correct location
     * @return How many points should they earn from this round
     */
    private int calculateFalloffPoints(double missedDistance)
    {
        // Misses larger than 100 earn nothing. Exactly 100 still passes this check but yields 0.
        if(missedDistance > MAX_DISTANCE_WHERE_POINTS_COUNT)
        {
            // no points are earned when you are too far away
            return 0;
        }

        // the further the player was from the correct location, the fewer points they earn
        // they get the maximum number of points if they guess the perfect location
        // and they get nothing if they get more than the maximum distance from the location
        return (int)(MAX_DISTANCE_WHERE_POINTS_COUNT - missedDistance);
    }

    /**
     * Sets up the next round of the game
     * Adds points recieved the previous round
     * Ends the game if the maximum number of rounds was reached
     * Changes the image and the goal location of the map
     * @param dist How far the previous guess was from the correct guess
     * @throws InvalidGoalPositionException
     */
    private void nextRound(double dist) throws InvalidGoalPositionException
    {
        // The button stays hidden until guessed() accepts a placed marker.
        nextGameBtn.setVisible(false);

        System.out.println("Preparing next round...");

        // dist is scored only after a real round, not on the start call from startRound.
        if(currentRound != -1)
        {
            totalPoints += calculateFalloffPoints(dist);
        }

        // The total is shown before the end check, so the final round's points are visible when
        // the game ends.
        if(pointsLabel != null)
        {
            System.out.println(LangParser.getLang("POINTS_LABEL") + ": " + totalPoints);
            pointsLabel.setText(LangParser.getLang("POINTS_LABEL") + ": " + totalPoints);
        }

        // This returns before currentRound moves, so a null frame leaves the round count
        // unchanged.
        if(imageLabel == null)
        {
            // This should literally NEVER occur in normal circumstances
            System.out.println("Imagelabel is null. This should not occur.");
            return;
        }

        // After this, currentRound is the zero-based index of the entry to show. The first round
        // displays "0 / 5".
        ++currentRound;

        if(roundLabel != null)
        {
            roundLabel.setText(LangParser.getLang("ROUNDS_LABEL") + ": " + currentRound + " / " + MAX_ROUNDS);
        }

        // If the parser returned fewer than MAX_ROUNDS entries, the game ends early. An empty list
        // ends it on the first call.
        if(currentRound >= Math.min(MAX_ROUNDS, currentEntries.size()))
        {
            // END GAME
            endGame();
            return;
        }

        // pick the image info of the current round
        imgName = currentEntries.get(currentRound).getChild(FlatMapParser.XML_IMAGE_TAG).getText();

        GPSReader reader = new GPSReader();

        // The old frame is swapped for a new one. revalidate and repaint are needed because the
        // container has already been laid out.
        imageAndMapPanel.remove(imageLabel);
        imageLabel = new ScrollableImageFrame(new ScrollableImage(ConfigParser.getImagePath() + imgName, 400, 600));
        imageAndMapPanel.add(imageLabel);

        imageAndMapPanel.revalidate();
        imageAndMapPanel.repaint();

        // With GPS, the goal comes from the image's EXIF data. Otherwise it comes from the offline
        // lookup by file name.
        if(ConfigParser.USES_GPS)
        {
            try
            {
                System.out.println("Reading EXIF info...");
                GPSCoordinate gps = reader.extractGps(new File(ConfigParser.getImagePath() + imgName));
                if (gps != null)
                {
                    System.out.println("Latitude: " + gps.getGPSLatitude());
                    System.out.println("Longitude: " + gps.getGPSLongitude());

                    FlatMapCoordinate coords = gps.toFlatMapCoordinate();
                    map.setGoalPos(coords);
                    map.setMarkerTo(10, 10);
                }
                else
                {
                    System.out.println("No GPS data found.");
                }
            }
            catch(Exception e)
            {
                System.out.println("Failed to get EXIF info!");
            }
        }
        else
        {
            FlatMapCoordinate coords = flatMapParser.getOfflineCoordsForImg(imgName);
            if(coords == null)
            {
                System.out.println("Failed to get coordinates for supplied image: " + imgName);
            }
            else
            {
                map.setGoalPos(coords);
            }
        }

        // The marker is reset on every path that reaches this line, whether or not a goal was set.
        map.setMarkerTo(10, 10);
    }

    /**
     * Ends the game and sets the ending view accordingly
     */
    private void endGame()
    {
        // Without a main window, the game simply stops with no end view.
        if(mainEndWindow != null)
        {
            mainEndWindow.showScore(totalPoints);
            mainEndWindow.showView("ENDGAME");
        }
    }

    @Override
    public void langChanged() {
        backBtn.setText(LangParser.getLang("BACK"));
        guessLabel.setText(LangParser.getLang("GUESS_METERS"));
        nextGameBtn.setText(LangParser.getLang("NEXT_GAME"));
        pointsLabel.setText(LangParser.getLang("POINTS_LABEL") + ": " + totalPoints);
        roundLabel.setText(LangParser.getLang("ROUNDS_LABEL") + ": " + currentRound + " / " + MAX_ROUNDS);
    }

    /**
     * This method is called when the user tries to lock in a guess
     * If a marker is placed, sets the guess label to the current distance and enables the next round button
     * Simulates a small drag on the map afterwards
     * @param dist The user guess's distance
     */
    private void guessed(double dist)
    {
        // Without a placed marker the guess is ignored and the next-game button stays hidden.
        if (map.isPlacedMarker())
        {
            guessLabel.setText(dist + "m");
            // This is kept so that the next-game click can score it through nextRound.
            mDist = dist;
            nextGameBtn.setVisible(true);
            map.repaint();
            MouseEventSimulator view_fixer = new MouseEventSimulator();
            // drag by 1 pixel
            view_fixer.simulateDrag(50, 50, 49, 49, map);
        }
    }

    /**
     * Constructor for the game panel
     * @param mainWindow Main window which is responsible for holding information about the currently active panel
     */
    public GamePanel(MainWindow mainWindow) {
        super(new GridBagLayout());

        // Used by endGame to show the score and switch to the end view.
        mainEndWindow = mainWindow;
        imageAndMapPanel = new JPanel(new GridBagLayout());
        imageAndMapPanel.setOpaque(false);
        // This placeholder keeps imageLabel non-null so nextRound can remove it and swap in the
        // round's image.
        imageLabel = new ScrollableImageFrame();

        // A single gbc is reused and mutated for several components. Each add copies its current
        // values, so the order of assignments matters.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 10, 10, 10);
        gbc.weightx = 1.0;
        gbc.weighty = 2.0;
        gbc.fill = GridBagConstraints.BOTH;
        imageAndMapPanel.add(imageLabel, gbc);

        GridBagConstraints guessUIGBC = new GridBagConstraints();
        guessUIGBC.gridx = 0;
        guessUIGBC.gridy = 0;
        guessUIGBC.gridwidth = 1;
        guessUIGBC.fill = GridBagConstraints.HORIZONTAL;
        guessUIGBC.weightx = 1.0;
        guessUIGBC.anchor = GridBagConstraints.CENTER;
        guessUIGBC.insets = new Insets(2,2,2,2);
        JPanel guessUI = new JPanel(new GridBagLayout());

        guessLabel = new JLabel("GUESS_METERS");
        pointsLabel = new JLabel("POINTS_LABEL");
        roundLabel = new JLabel("ROUNDS_LABEL");
        // The map starts with goal (10, 10) until a round sets the real one.
        map = new GuessMap(0.1);
        map.setGoalPos(10, 10);

        guessUIGBC.gridx = 0;
        guessUIGBC.weightx = 1.0;
        guessUIGBC.fill = GridBagConstraints.HORIZONTAL;

        guessUIGBC.gridy = 0;
        guessUI.add(roundLabel, guessUIGBC);

        guessUIGBC.gridy = 1;
        guessUI.add(pointsLabel, guessUIGBC);

        guessUIGBC.gridy = 2;
        guessUI.add(guessLabel, guessUIGBC);

        guessUIGBC.gridy = 3;
        guessUIGBC.fill = GridBagConstraints.BOTH;
        guessUIGBC.weighty = 1.0;

        guessUI.add(map, guessUIGBC);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;

        // guessUI spans three columns at row 0 inside imageAndMapPanel, which shares that cell
        // with the image frame.
        imageAndMapPanel.add(guessUI, gbc);

        add(imageAndMapPanel, gbc);

        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;

        JButton prevBtn = new FancyButton("<-");
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(prevBtn, gbc);

        JButton nextBtn = new FancyButton("->");
        gbc.gridx = 1;
        add(nextBtn, gbc);

        JButton guessBtn = new FancyButton("Guess");
        gbc.gridx = 2;
        add(guessBtn, gbc);

        backBtn = new BackButton(mainWindow, "BACK");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;

        add(backBtn, gbc);

        nextGameBtn = new FancyButton("NEXT_GAME");
        gbc.gridx = 2;
        gbc.gridwidth = 1;

        add(nextGameBtn, gbc);

        // EVENT LISTENERS
        prevBtn.addActionListener((e) -> {
            imageLabel.scrollRight();
        });

        nextBtn.addActionListener((e) -> {
            imageLabel.scrollLeft();
        });

        guessBtn.addActionListener((e) -> {
            try
            {
                // getDistanceAccuracy may throw. In that case the guess is dropped and only a
                // message is logged.
                guessed(map.getDistanceAccuracy());
            }
            catch(InvalidDistanceException ex)
            {
                System.out.println("Invalid distance computed! This should not have occurred!");
            }
        });

        nextGameBtn.addActionListener((e) -> {
            try {
                // mDist holds the last accepted guess distance, which is scored at the start of
                // the next round.
                nextRound(mDist);
            }
            catch (InvalidGoalPositionException ex)
            {
                System.out.println("Goal position is set to invalid!");
            }
        });
    }

    @Override
    @Deprecated
    public void actionPerformed(ActionEvent e) { /* UNUSED */ }
}
