package com.solrenor.notboringactionbar.kenburnsview;

// SKELETON (issue 6 fills it)
public class Transition {
}
