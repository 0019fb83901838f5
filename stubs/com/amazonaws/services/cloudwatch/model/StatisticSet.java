// Stand-in for the CloudWatch SDK's StatisticSet model (that SDK module isn't served); the app
// only declares a field of this type and leaves it null.
package com.amazonaws.services.cloudwatch.model;

public class StatisticSet {
}
