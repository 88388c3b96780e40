/*
 * Adds a companion list and a sequence number to TrackingData; companions is null until assigned.
 */
package model;

import java.util.ArrayList;

import interactive.Interactive;

/**
 * Tracking of an ad's first linear creative, with its companions and sequence.
 */
public class AdInfo extends TrackingData {
    public ArrayList<Interactive> companions;
    public int sequence;
}
