// Stands in for a key type of the linked state map (the keys are compared by identity)
package m6

class c_2
